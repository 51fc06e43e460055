/*
 * Plays an animation on one view while switching a ViewFlipper between two of its children. Each
 * call to run loads the animation resource, shows the start child when the animation begins and
 * the end child when it ends, and then starts the animation on the source view. All inputs are
 * fixed at construction, so every run repeats the same transition.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class AnimationController
{
    private final View         src;
    private final ViewFlipper  flipper;
    private final int          animId;
    private final int          flipperPosStart;
    private final int          flipperPosEnd;
    private final Context      context;

    public AnimationController(final View src, final ViewFlipper flipper, final int animId, final int flipperPosStart,
                               final int flipperPosEnd, final Context context )
    {
        this.src = src;
        this.flipper = flipper;
        this.animId = animId;
        this.flipperPosStart = flipperPosStart;
        this.flipperPosEnd = flipperPosEnd;
        this.context = context;
    }

    public void run()
    {
        // A fresh Animation is loaded on each run, so each run gets its own listener.
        final Animation animation = AnimationUtils.loadAnimation(context, animId);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(final Animation animation)
            {
                // Setting the start child here makes the transition begin from the same child
                // whatever the flipper showed before.
                flipper.setDisplayedChild(flipperPosStart);
            }
            @Override
            public void onAnimationEnd(final Animation animation)
            {
                // The flipper shows the end child only after the animation on src has finished.
                flipper.setDisplayedChild(flipperPosEnd);
            }
            @Override
            public void onAnimationRepeat(final Animation animation)
            {
            }
        });
        // Starting the animation on src is what fires the listener callbacks; the flipper only
        // changes its displayed child.
        src.startAnimation(animation);
    }
}
