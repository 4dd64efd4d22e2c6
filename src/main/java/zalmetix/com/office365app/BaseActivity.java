package zalmetix.com.office365app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class BaseActivity extends Activity {

    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences(Office365.PREF_NAME, MODE_PRIVATE);
    }

    public View getLo_progress_view() {
        return findViewById(R.id.lo_progress_view);
    }

    public void showInvalidURL() {
        Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_LONG).show();
    }
}
