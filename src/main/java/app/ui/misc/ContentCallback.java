/*
 * Declares no members; it gives the interface it extends this name.
 */
package app.ui.misc;

import k2.f_2;

public interface ContentCallback extends f_2 {
}
