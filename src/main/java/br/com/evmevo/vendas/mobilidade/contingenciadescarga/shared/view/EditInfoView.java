/*
 * View contract for the edit screen: it receives the charge info with the recent matricula and
 * revenda flag, hides fields depending on those flags, and shows whether the input is valid.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view;

import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.EditInfoPresenter;

public interface EditInfoView extends PersistenceView<EditInfoPresenter> {

    void setChargeInfo(ChargeInfo chargeInfo, String recentMatricula, boolean isRevenda);
    void hideFields(boolean matriculaWasChecked, boolean isRevenda);

    void setValidInfo(boolean isValid);
}
