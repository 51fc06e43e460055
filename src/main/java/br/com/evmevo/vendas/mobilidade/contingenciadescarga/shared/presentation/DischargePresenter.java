/*
 * Presenter contract for the discharge screen, exposing a file send action and an onResume hook.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.DischargeView;

public interface DischargePresenter extends PersistencePresenter<DischargeView>{

    void sendFile();
    void onResume();
}
