/*
 * Presenter contract for the charge screen: getFile starts a file download and identify starts
 * identification, both called from ChargeViewImpl.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.ChargeView;

public interface ChargePresenter extends PersistencePresenter<ChargeView>{
    void getFile();
    void identify();
}
