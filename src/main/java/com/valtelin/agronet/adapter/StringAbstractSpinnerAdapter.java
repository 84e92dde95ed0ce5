/*
 * Binds the generic spinner adapter to String items and passes the context to its superclass.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;

public class StringAbstractSpinnerAdapter extends AbstractSpinnerAdapter<String> {

    public StringAbstractSpinnerAdapter(Context context) {
        super(context);
    }
}
