/*
 * Presenter contract for editing charge info: it receives each text change as a ChargeInfo, and
 * handles cancel and save, where save also takes a codMatricula string.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.EditInfoView;

public interface EditInfoPresenter extends PersistencePresenter<EditInfoView> {
    void onTextChanged(ChargeInfo chargeInfo);
    void cancel();
    void save(ChargeInfo chargeInfo, String codMatricula);
}
