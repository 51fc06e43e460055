/*
 * Stand-in for TourGuide's Overlay (see TourGuide.java): the dimmed layer and the radius of its
 * hole around the target.
 */
package tourguide.tourguide;

import android.graphics.Color;

public class Overlay {
    int backgroundColor = Color.parseColor("#99000000");
    int holeRadius;

    public Overlay setHoleRadius(int holeRadius) {
        this.holeRadius = holeRadius;
        return this;
    }
}
