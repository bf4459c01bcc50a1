/*
 * Shows a confirmation dialog each time the screen resumes and, on yes, asks an installed client
 * package to end the session. findPackage picks the first listed package installed at a high
 * enough version. logout sends an empty JSON request through MDMClient.UI_request with that
 * package and a callback. Both the callback and a five-second timer finish the activity; choosing
 * no finishes it at once.
 */
package com.norvivel.android.mdm.logout;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvivel.android.mdm.logout.client.MDMClient;
import com.norvivel.android.mdm.logout.databinding.ActivityMainBinding;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  {

    private static final String TAG = "7Pl-MA";
    /**
     * Kept so onResume can tell whether the dialog is already on screen.
     */
    private AlertDialog alertDialog;

    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        View     root = binding.getRoot();
        setContentView(root);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Without this check, each resume while the dialog is shown would add another dialog on
        // top.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_logout);
        builder.setMessage(R.string.are_you_sure_you_want_to_close_the_session);
        builder.setPositiveButton(R.string.yes,
                (dialog, which) -> {
                    logout();
                    // The timer thread sleeps 5000 ms and then finishes the activity on the UI
                    // thread, so the screen closes even if the callback never comes; an interrupt
                    // only ends the wait early.
                    new Thread(()->{
                        try {
                            Thread.sleep(5000);
                        }
                        catch (InterruptedException ignored){}
                        runOnUiThread(()->MainActivity.this.finish());
                    }).start();
                });
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            dialog.dismiss();
            this.finish();
        });
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Checks the names in order and returns the first one installed with a version code of at
     * least 50801, or null when none qualifies; logout passes the result on unchanged.
     */
    public static  String findPackage(Context context){
        String[] packages = new String[]{
                "com.norvivel.mdm.android.client",     //0
                "com.telenor.mdm.android.client",
                "com.ikarus.mdm.android.client",
                "com.o2omdm.mdm.android.client",
                "com.blueconnect.mdm.android.client",         //4
                "com.norvivel.android.mdm.safeclient", //5
                "com.norvivel.android.mdm.htcclient",  //6
                "com.norvivel.android.mdm.safeclient"
        };
        for(String pkg : packages){
            if (Helper.isPackageExisted(50801,pkg, context)){
                Log.i(TAG,"Selected package:"+pkg);
                return pkg;
            }
        }
        return null;
    }

    private void logout(){
        // The callback's work is posted to the UI thread, where a non-null message is shown as a
        // long toast before the activity finishes.
        MDMClient.UI_request(this,new JSONObject(),5000L,findPackage(this),(message)->{
            runOnUiThread(()->{
                if (message!=null){
                    Toast.makeText(this,message,Toast.LENGTH_LONG).show();
                }
                this.finish();
            });
        });
    }
}
