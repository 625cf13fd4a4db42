/*
 * Holds a set of public fields and decides, through abstract time and count accessors, whether to
 * allow a call. toString writes a() followed by e_2 through l separated by '|'.
 */
package cn.sharesdk.framework.statistics.b;

import android.content.Context;

public abstract class c {
	public long e_2;
	public String f;
	public String g;
	public String h;
	public int i;
	public String j;
	public int k;
	public String l;
	public String m;

	/**
	 * Within b() milliseconds of e(), returns true only while d() is below c(); once that span has
	 * passed, it passes the current time to a(long) and returns true. Example: b()=1000, e() 400
	 * ms ago, d()=3 and c()=3 gives false.
	 */
	public boolean a(Context context) {
		int interval = b();
		int maxCount = c();
		long currentTime = System.currentTimeMillis();
		if (currentTime - e() < interval) {
			if (d() >= maxCount) {
				return false;
			} else {
				return true;
			}
		} else {
			a(currentTime);
			return true;
		}
	}

	protected abstract String a();

	protected abstract long e();

	protected abstract void a(long lastTime);

	protected abstract int b();

	protected abstract int c();

	protected abstract long d();

	protected abstract void f();

	public void b(Context context) {
		f();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(a()).append(':');
		sb.append(e_2).append('|');
		sb.append(f).append('|');
		sb.append(g).append('|');
		sb.append(h).append('|');
		sb.append(i).append('|');
		sb.append(j).append('|');
		sb.append(k).append('|');
		sb.append(l);
		return sb.toString();
	}

}
