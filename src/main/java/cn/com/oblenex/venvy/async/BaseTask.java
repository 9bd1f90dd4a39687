/*
 * Gives every subclass one shared executor, created once with the class.
 */
package cn.com.oblenex.venvy.async;

import java.util.concurrent.Executor;

public abstract class BaseTask extends AsyncTask {

	public static final Executor EXECUTOR = new SerialExecutor();
}
