// Stand-in for the Fragmentation library: what SupportActivity asks of the fragments it manages.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** The fragment became visible to the user: resumed and not hidden. */
    void onSupportVisible();

    /** The fragment stopped being visible to the user. */
    void onSupportInvisible();

    /** Back was pressed while this fragment was on top; true consumes the event. */
    boolean onBackPressedSupport();
}
