package com.hp.belderia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.ui.SearchListAct;

/**
 * Starts a framework screen for a service, which cannot receive activity results itself, and
 * hands the result to that service. The intent names the request code (EXTERNAL_REQUESTCODE,
 * which also picks the screen), the service (EXTERNAL_REQUEST_SERVICE) and the screen's extras
 * (EXTERNAL_ACTIVITY_EXTRAS).
 */
public class ServiceAgentAct extends Activity {

    public static final String EXTERNAL_REQUESTCODE = "EXTERNAL_REQUESTCODE";
    public static final String EXTERNAL_REQUEST_SERVICE = "EXTERNAL_REQUEST_SERVICE";
    public static final String EXTERNAL_ACTIVITY_EXTRAS = "EXTERNAL_ACTIVITY_EXTRAS";

    /** The request code of the UI service's search list. */
    public static final int REQUEST_SEARCHLIST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int requestCode = getIntent().getIntExtra(EXTERNAL_REQUESTCODE, -1);
        if (requestCode != REQUEST_SEARCHLIST) {
            finish();
            return;
        }
        Intent intent = new Intent(this, SearchListAct.class);
        Bundle extras = getIntent().getBundleExtra(EXTERNAL_ACTIVITY_EXTRAS);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object service = BeldeRia.singleton().getServiceLocator()
                .lookupService(getIntent().getStringExtra(EXTERNAL_REQUEST_SERVICE));
        if (service instanceof BeldeRiaService) {
            ((BeldeRiaService) service).onExternalActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}
