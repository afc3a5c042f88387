/* Stand-in for the image viewer library's gesture callback (see TouchTileImageView). */
package com.ixigua.touchtileimageview;

/** a(alpha) while pulled, a() dismissed, b() long press, c() tap (true if handled). */
public interface ap {
    void a(float alpha);

    void a();

    void b();

    boolean c();
}
