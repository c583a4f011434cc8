/*
 * Integer type codes; the loader tags image and video records with these.
 */
package media.local;

public interface MediaTypes {

    int TYPE_VIDEO = 1;
    int TYPE_IMAGE = 2;
    int TYPE_EXTRA_FIRST = 11;
    int TYPE_EXTRA_SECOND = 12;
}
