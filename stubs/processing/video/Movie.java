// Stand-in for the Processing video library's Movie class. BWindowManager only declares fields of
// this type, so it has no members.
package processing.video;

public class Movie
{
}
