/*
 * Handles the cancel button of the optional update dialog. onClick does nothing, so the dialog
 * closes and no download starts.
 */
package com.ralnevo.shanzhuan.network;

import android.content.DialogInterface;

class UpdateDismissListener implements android.content.DialogInterface.OnClickListener{
    final UpdateManager manager;
    
    UpdateDismissListener(UpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
