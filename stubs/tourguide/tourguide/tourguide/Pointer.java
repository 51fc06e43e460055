/*
 * Stand-in for TourGuide's Pointer (see TourGuide.java): MainViewImpl only hands one in.
 */
package tourguide.tourguide;

public class Pointer {
}
