package talbevan.com.cachebitmap;

/**
 * The cache of camera pictures. Nothing in this part of the app reads or fills it yet.
 */
public class MemoryCache {
}
