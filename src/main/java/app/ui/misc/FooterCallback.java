/*
 * Declares no members beyond those of the interface it extends.
 */
package app.ui.misc;

import k2.g_2;

public interface FooterCallback extends g_2 {
}
