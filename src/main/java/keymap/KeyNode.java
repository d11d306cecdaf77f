/*
 * Loads space-separated two-field text into KeyNode structures, either as a flat lookup table or
 * as a trie of characters. In the trie each level is a KeyNode whose children map keys to entries;
 * an entry holds the code in value when a word ends there and points through next to the level for
 * the following character. Both loaders lock on the node, read with the default charset, skip
 * lines that do not split into exactly two fields and close the given stream when done.
 */
package keymap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class KeyNode {
    /**
     * Keyed by the first field in loadTable, or by upper-case hex character codes in loadTrie.
     */
    public final Hashtable<String, KeyNode> children = new Hashtable<>();
    public String value;
    public KeyNode next;

    /**
     * Adds one leaf per line under its first field; a repeated key replaces the earlier entry, and
     * entries already present stay unless overwritten.
     */
    public final synchronized void loadTable(BufferedInputStream bufferedInputStream) throws IOException {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(bufferedInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Splitting on a single space means a double space yields an empty field and a
                // count other than two, so such lines are dropped.
                String[] split = readLine.split(" ");
                if (split.length != 2) {
                    continue;
                } else {
                    KeyNode entry = new KeyNode();
                    entry.value = split[1];
                    children.put(split[0], entry);
                }
            }
        } finally {
            // Closing either reader also closes the given stream; the second close has no further
            // effect.
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    /**
     * Example: the line "ab X" uses keys "61" and "62", so root.children["61"].next becomes a new
     * level whose children["62"].value is "X". A word that is a prefix of another keeps its value
     * on an entry that also has next, and a repeated word overwrites its code. A line whose first
     * field is empty adds nothing.
     */
    public final synchronized void loadTrie(BufferedInputStream bufferedInputStream) throws IOException {
        char[] charArray;
        KeyNode node;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(bufferedInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split(" ");
                if (split.length != 2) {
                    continue;
                } else {
                    String word = split[0];
                    String code = split[1];
                    charArray = word.toCharArray();
                    node = this;
                    for (int i = 0; i < charArray.length; i++) {
                        // Each character is keyed by its upper-case hex code
                        String hexKey = Integer.toHexString(charArray[i]).toUpperCase();
                        KeyNode child = node.children.get(hexKey);
                        if (child == null) {
                            node.children.put(hexKey, new KeyNode());
                            child = node.children.get(hexKey);
                        }
                        KeyNode nextLevel = child.next;
                        // On the last character the code is stored on that entry itself, not on a
                        // next level.
                        if (charArray.length - 1 == i) {
                            child.value = code;
                            break;
                        } else if (nextLevel != null) {
                            node = nextLevel;
                        } else {
                            // Always true here because the last character was handled above; the
                            // entry for the next character is created in advance so the following
                            // pass finds it.
                            if (charArray.length - 1 != i) {
                                KeyNode newLevel = new KeyNode();
                                child.next = newLevel;
                                newLevel.children.put(Integer.toHexString(charArray[i + 1]).toUpperCase(), new KeyNode());
                                node = newLevel;
                            }
                        }
                    }
                }
            }
        } finally {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }
}
