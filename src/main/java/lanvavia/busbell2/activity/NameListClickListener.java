/*
 * Handles a tap on one NameListDialog row. The chosen name goes back to the caller as the
 * selectName extra with RESULT_OK, and the dialog finishes.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

class NameListClickListener implements View.OnClickListener { 
    private final RelativeLayout layout;
    final NameListDialog dialog;

    NameListClickListener(NameListDialog nameListDialog, RelativeLayout itemLayout) { 
        dialog = nameListDialog; 
        layout = itemLayout; 
    } 

    @Override
    public void onClick(View view) { 
        // The row layout's id serves as the index into names, so rows must carry ids 0 to size-1.
        dialog.selectedName= dialog.names.get(layout.getId());
        Log.e("name list", dialog.selectedName);
            
        Intent intent = new Intent(dialog, BellActivity.class); 
        intent.putExtra("selectName", dialog.selectedName);
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.finish();
    } 
}
