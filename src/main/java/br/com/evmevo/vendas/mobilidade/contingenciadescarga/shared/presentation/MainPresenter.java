/*
 * Presenter contract for the main screen, carrying two shared constants plus a Vendas call check
 * and a help-viewed callback.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.MainView;

public interface MainPresenter extends PersistencePresenter<MainView> {
    String PERMISSION_SERVICE = "PERMISSION_SERVICE";
    int PERMISSIONS_REQUEST = 1254;

    void verifyCallVendas();
    void onHelpViewed();
}
