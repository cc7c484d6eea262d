// Stand-in for the RichText image holder (not served by any registry): its size.
package image;

public class ImageSource {
    public int width;
    public int height;
}
