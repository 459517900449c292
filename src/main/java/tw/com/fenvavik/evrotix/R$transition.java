/*
 * Holds 18 int identifiers for named transition entries, from 0x7f140000 through 0x7f140011 with
 * no gaps, in ascending character-code order, so each value is 0x7f140000 plus its sorted
 * position. Like the string table, these are compile-time constants copied into the classes that
 * read them. Their second byte, 0x14, keeps them distinct from the 0x11 and 0x15 values in the
 * neighbouring tables.
 */
package tw.com.fenvavik.evrotix;

public final class R$transition {
    public static final int lb_browse_enter_transition = 0x7f140000;
    public static final int lb_browse_entrance_transition = 0x7f140001;
    public static final int lb_browse_headers_in = 0x7f140002;
    public static final int lb_browse_headers_out = 0x7f140003;
    public static final int lb_browse_return_transition = 0x7f140004;
    public static final int lb_details_enter_transition = 0x7f140005;
    public static final int lb_details_return_transition = 0x7f140006;
    public static final int lb_enter_transition = 0x7f140007;
    public static final int lb_guidedstep_activity_enter = 0x7f140008;
    public static final int lb_guidedstep_activity_enter_bottom = 0x7f140009;
    public static final int lb_return_transition = 0x7f14000a;
    public static final int lb_shared_element_enter_transition = 0x7f14000b;
    public static final int lb_shared_element_return_transition = 0x7f14000c;
    public static final int lb_title_in = 0x7f14000d;
    public static final int lb_title_out = 0x7f14000e;
    public static final int lb_vertical_grid_enter_transition = 0x7f14000f;
    public static final int lb_vertical_grid_entrance_transition = 0x7f140010;
    public static final int lb_vertical_grid_return_transition = 0x7f140011;

    private R$transition() {}
}
