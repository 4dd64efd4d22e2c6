package zalmetix.com.office365app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class MainActivity extends BaseActivity {

    private Office365 office365;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sharedPreferences.contains("password")) {
            start();
        } else {
            showSignInDialog(R.string.sign_in);
        }
    }

    private void start() {
        office365 = new Office365(this, this, sharedPreferences.getString("email", ""), sharedPreferences.getString("password", ""));
        office365.config();
        office365.loadHome();
    }

    private void showSignInDialog(int title) {
        View view = getLayoutInflater().inflate(R.layout.dialog_sign_in, null);
        final EditText email = view.findViewById(R.id.email);
        final EditText password = view.findViewById(R.id.password);
        final EditText homeUrl = view.findViewById(R.id.home_url);
        email.setText(sharedPreferences.getString("email", ""));
        homeUrl.setText(sharedPreferences.getString("home_url", ""));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editSharedPreferences = sharedPreferences.edit();
                editSharedPreferences.putString("email", email.getText().toString());
                editSharedPreferences.putString("password", password.getText().toString());
                if (homeUrl.length() > 0) {
                    editSharedPreferences.putString("home_url", homeUrl.getText().toString());
                }
                editSharedPreferences.commit();
                start();
            }
        });
        builder.create().show();
    }

    // The page's script calls these off the main thread
    public void wrongPassword() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSignInDialog(R.string.wrong_password);
            }
        });
    }

    public void wrongURL() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSignInDialog(R.string.wrong_url);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_FIRST_USER) {
            office365.refreshJavascript();
        }
    }
}
