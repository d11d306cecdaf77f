/*
 * Three public static, non-final int constants for XML resources.
 */
package app.selvinia.handlers;

public abstract class XmlRes {
    public static int backup_rules = 0x7f120000;
    public static int data_extraction_rules = 0x7f120001;
    public static int preferences = 0x7f120002;
}
