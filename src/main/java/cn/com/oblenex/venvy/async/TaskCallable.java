/*
 * Callable base that stores the parameters its call() will use.
 */
package cn.com.oblenex.venvy.async;

import java.util.concurrent.Callable;

abstract class TaskCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
