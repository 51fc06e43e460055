/*
 * View contract for the main screen, showing charge help and a revenda action.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view;

import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;

public interface MainView extends PersistenceView<MainPresenter> {
    void showChargeHelp();
    void actionRevenda();
}
