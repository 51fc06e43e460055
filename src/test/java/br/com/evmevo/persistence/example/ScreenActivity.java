/*
 * Activity implementation of Screen whose content is an empty FrameLayout. In MvpTest it is both
 * the launching screen and the target of a navigation for result.
 */
package br.com.evmevo.persistence.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.evmevo.persistence.view.AbstractActivity;

public class ScreenActivity extends AbstractActivity<ExamplePresenter> implements ExampleApplication.Screen {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onAfterSetContentView() {
    }
}
