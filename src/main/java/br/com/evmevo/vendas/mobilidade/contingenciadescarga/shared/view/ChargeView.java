/*
 * View contract that the charge presenter drives: it pushes local charge info, server availability
 * info (null meaning the lookup failed, as ChargeViewImpl renders it) and download status, toggles
 * the revenda layout, asks for a password and reports charge info errors.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view;

import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileDownloadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.ChargePresenter;

public interface ChargeView extends PersistenceView<ChargePresenter> {
    void setChargeInfo(ChargeInfo chargeInfo);
    void setChargeServerInfo(ApiChargeInfo apiChargeInfo);
    void setFileDownloadStatus(FileDownloadStatus fileDownloadStatus);
    void updateLayoutRevenda(boolean isRevenda);
    void getPassword();
    void onChargeInfoError();
}
