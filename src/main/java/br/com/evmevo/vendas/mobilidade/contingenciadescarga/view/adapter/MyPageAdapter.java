/*
 * Supplies a two-page pager whose fragments and tab titles are chosen by the same test: position 0
 * gives a new DischargeViewImpl titled "Descarga", and any other position gives a new
 * ChargeViewImpl titled "Carga".
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.ChargeViewImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.DischargeViewImpl;

public class MyPageAdapter  extends FragmentStatePagerAdapter
{

    private static final String DESCARGA_TITLE = "Descarga";
    private static final String CARGA_TITLE = "Carga";

    public MyPageAdapter( FragmentManager fm )
    {
        super( fm );
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, even one past getCount, falls through to ChargeViewImpl, and
        // a new fragment is built on every call.
        if ( position == 0 )
            return new DischargeViewImpl();
        return new ChargeViewImpl();

    }

    @Override
    public int getCount() {
        // This must stay equal to the number of cases in getItem and getTabTitle.
        return 2;
    }

    // Titulo das tabs
    public String getTabTitle(int position) {
        // This uses the same test as getItem, so each title lines up with its page.
        if(position == 0)
            return DESCARGA_TITLE;
        return CARGA_TITLE;
    }

}
