/*
 * Drives the main screen: it shows the charge help until the user has seen it. verifyCallVendas
 * saves the charge body held by Helper and reports either completion or a connection error through
 * VendasImpl. This happens once per start with the flag set, after which the screen closes.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation;

import android.os.Bundle;
import android.util.Log;

import br.com.evmevo.persistence.presentation.AbstractPresenter;
import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.RequestManager;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.MainView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.Helper;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.VendasImpl;

import java.io.IOException;

public class MainPresenterImpl extends AbstractPresenter<MainView, ContingenciaApplication> implements MainPresenter {

    /**
     * Set from the saved state in onStart and cleared after one verifyCallVendas run, so the save
     * is attempted at most once.
     */
    private boolean callVendas = false;

    @Override
    public void onStart(Bundle icicle) {
        // A null bundle leaves the flag false, so verifyCallVendas does nothing.
        callVendas = icicle != null && icicle.getBoolean(PERMISSION_SERVICE);
    }

    @Override
    public void onViewReady() {
        // The help shows each time the view becomes ready, until onHelpViewed records it as seen.
        if (!app.isChargeHelpDisplayed())
            view.showChargeHelp();

        view.actionRevenda();
    }

    @Override
    public void onHelpViewed() {
        app.setChargeHelpDisplayed(true);
    }

    @Override
    public void verifyCallVendas() {

        // Does nothing unless the flag is set and Helper holds a body.
        if (callVendas && Helper.getInstance().getBody() != null) {
            try {
                RequestManager requestManager = new RequestManager();
                // saveCharge can throw IOException; on success CARGA_CONCLUIDA is reported,
                // otherwise ERRO_INTERNET_CARGA.
                requestManager.saveCharge(Helper.getInstance().getBody());
                new VendasImpl().sendStatusChargeToVendas(CargaDescargaEnum.CARGA_CONCLUIDA);
            } catch (IOException e) {
                Log.e("CALLVENDAS", e.getMessage());
                new VendasImpl().sendStatusChargeToVendas(CargaDescargaEnum.ERRO_INTERNET_CARGA);
            }
            // Both outcomes clear the flag and close this screen.
            callVendas = false;
            view.back();
        }
    }
}
