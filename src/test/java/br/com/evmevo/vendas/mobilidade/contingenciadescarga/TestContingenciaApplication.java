package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric creates this in place of ContingenciaApplication. It does what a phone's
 * FirebaseInitProvider does before the application's onCreate, which Robolectric does not.
 */
public class TestContingenciaApplication extends ContingenciaApplication {

    @Override
    protected void onCreated() {
        FirebaseApp.initializeApp(this);
        super.onCreated();
    }
}
