/*
 * Serves a fixed set of prebuilt views to a ViewPager, each paired with a string resource id for
 * its page title. The holders passed at construction fix the page order and count. instantiateItem
 * returns the stored view itself as the page key, which isViewFromObject then matches by identity.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class TabsViewPagerAdapter extends PagerAdapter
{
    private final Context          context;
    private final PositionHolder[] holders;

    public TabsViewPagerAdapter( final Context context, final PositionHolder... holders )
    {
        this.context = context;
        // The varargs array is kept as given, so a position outside 0 to length minus 1 throws
        // ArrayIndexOutOfBoundsException in instantiateItem and getPageTitle.
        this.holders = holders;
    }

    @Override
    public Object instantiateItem( final ViewGroup container, final int position )
    {
        return holders[position].view;
    }

    @Override
    public void destroyItem( final ViewGroup container, final int position, final Object object )
    {
        // instantiateItem does not add the prebuilt views, so none is removed here either.
    }

    @Override
    public CharSequence getPageTitle( final int position )
    {
        // The title is resolved from the resource id through the context on each call.
        return context.getResources().getString( holders[position].titleResId );
    }

    @Override
    public int getCount()
    {
        return holders.length;
    }

    @Override
    public boolean isViewFromObject( final View view, final Object object )
    {
        // Comparing by reference works because each page object is its own view.
        return view == object;
    }

    /**
     * Pairs one page view with the string resource id shown as its tab title.
     */
    public static class PositionHolder
    {
        public final View view;
        public final int  titleResId;

        public PositionHolder( final View view, final int titleResId )
        {
            this.view = view;
            this.titleResId = titleResId;
        }
    }
}
