package br.com.evmevo.persistence.widget.shared;

import android.view.View;

/**
 * findView is generic in T, so its result is cast unchecked to whatever type the caller assigns.
 */
public interface Parent {

    /**
     * Busca uma view pelo seu id.
     *
     * @param id id da view a ser buscada
     * @return View encontrada.
     */
    <T extends View> T findView(int id);
}
