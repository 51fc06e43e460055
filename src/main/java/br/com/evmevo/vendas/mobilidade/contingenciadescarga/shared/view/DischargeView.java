/*
 * View contract for the discharge screen: the presenter pushes upload info with its status,
 * toggles the revenda layout, fills the filial, empresa, portal and web service fields one by one,
 * and can show a not-found state.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view;

import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileUploadInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileUploadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.DischargePresenter;

public interface DischargeView extends PersistenceView<DischargePresenter> {
    void updateFileInfo(FileUploadInfo fileInfo, FileUploadStatus status);
    void updateLayoutRevenda(boolean isRevenda);
    void updateFilialRevenda(String filial);
    void updateEmpresaRevenda(String empresa);
    void updatePortalRevenda(String portal);
    void updateWebServiceRevenda(String webService);
    void showNotFound();
}
