/*
 * Registers the app's four screens (main, charge, discharge and edit info) with the base factory.
 * Each presenter interface is paired with its Impl class, each view interface with its Impl class,
 * and then each view interface is linked to its presenter interface. ContingenciaApplication
 * returns this factory from createFactory. To add a screen, add one line to each of the three
 * groups.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import br.com.evmevo.persistence.AbstractFactory;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation.ChargePresenterImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation.DischargePresenterImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation.EditInfoPresenterImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation.MainPresenterImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.ChargePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.DischargePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.EditInfoPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.ChargeView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.DischargeView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.EditInfoView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.MainView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.ChargeViewImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.DischargeViewImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.EditInfoViewImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

public class ContingenciaFactory extends AbstractFactory {

    public ContingenciaFactory() {
        super();

        // Presenter interfaces are paired with their Impl classes.
        setupPresenter(MainPresenter.class, MainPresenterImpl.class);
        setupPresenter(ChargePresenter.class, ChargePresenterImpl.class);
        setupPresenter(DischargePresenter.class, DischargePresenterImpl.class);
        setupPresenter(EditInfoPresenter.class, EditInfoPresenterImpl.class);

        // View interfaces are paired with their Impl classes, in the same order as the presenters.
        setupView(MainView.class, MainViewImpl.class);
        setupView(ChargeView.class, ChargeViewImpl.class);
        setupView(DischargeView.class, DischargeViewImpl.class);
        setupView(EditInfoView.class, EditInfoViewImpl.class);

        // Each view interface is linked to the presenter interface registered above.
        setupViewPresenter(MainView.class, MainPresenter.class);
        setupViewPresenter(ChargeView.class, ChargePresenter.class);
        setupViewPresenter(DischargeView.class, DischargePresenter.class);
        setupViewPresenter(EditInfoView.class, EditInfoPresenter.class);
    }
}
