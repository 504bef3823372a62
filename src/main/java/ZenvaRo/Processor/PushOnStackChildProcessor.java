package ZenvaRo.Processor;

import java.util.Stack;

import javax.accessibility.AccessibleContext;

/**
 * Pushes every child on the stack of a depth-first walk.
 */
public class PushOnStackChildProcessor implements IChildProcessor {
	private Stack stack;

	public PushOnStackChildProcessor(Stack stack) {
		this.stack = stack;
	}

	public int process(AccessibleContext child) {
		// Every child, null included, is pushed, and the walk is never stopped.
		stack.push(child);
		return CONTINUE;
	}
}
