/*
 * Two queue orders: last-in-first-out and first-in-first-out.
 */
package cn.com.oblenex.venvy.async;

enum ExecutionOrder {
	LIFO, FIFO
}
