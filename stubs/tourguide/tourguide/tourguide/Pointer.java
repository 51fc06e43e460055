/*
 * Stand-in for TourGuide's Pointer (see TourGuide.java): MainViewImpl only hands one in; the hole
 * in the overlay marks the target.
 */
package tourguide.tourguide;

public class Pointer {
}
