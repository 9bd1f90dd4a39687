/*
 * An ArrayDeque whose only constructor sets its initial capacity to numElements.
 */
package cn.com.oblenex.venvy.async;

import java.util.ArrayDeque;

/** The executor's queue; its bound is kept by SerialExecutor.execute, the int is only the initial size. */
final class TaskDeque<E> extends ArrayDeque<E> {

	private static final long serialVersionUID = 1L;

	TaskDeque(int numElements) {
		super(numElements);
	}
}
