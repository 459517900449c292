/*
 * Holds one view id resource constant; the private constructor prevents instances.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131297117;

    private R$id() {
    }
}
