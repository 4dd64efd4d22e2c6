package zalmetix.com.office365app;

import android.content.Intent;
import android.os.Bundle;

public class NewTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Office365 office365 = new Office365(this, this, intent.getStringExtra("email"), intent.getStringExtra("password"));
        office365.config();
        office365.loadUrl(intent.getStringExtra("url"));
    }
}
