package com.welvotec.yzhd;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Runs the tests of the background job threads, which sleep from 30 s to an hour between their rounds: the
 * host routes Thread.sleep of those threads to {@link Sleep}, which waits for the test's {@link #wakeUntil}
 * instead of the clock. The job's own code runs otherwise unchanged.
 */
public class JobSleepRunner extends RobolectricTestRunner
{
	private static final String[] JOBS = { "com.welvotec.yzhd.messageservice$messagethread", "com.welvotec.yzhd.Tdgbthread",
			"com.welvotec.yzhd.Yxxtthread" };

	public JobSleepRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected Collection<Interceptor> findInterceptors()
	{
		List<Interceptor> list = new ArrayList<>(super.findInterceptors());
		list.add(new Sleep());
		return list;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		for (String job : JOBS)
			b.addInstrumentedClass(job);
		return b.build();
	}

	/** Lets the sleeping job go on, one sleep at a time, while the main looper runs, until the condition holds. */
	public static void wakeUntil(BooleanSupplier condition)
	{
		AppTestBase.waitFor(() -> {
			if (Sleep.steps.hasQueuedThreads())
				Sleep.steps.release();
			return condition.getAsBoolean();
		});
	}

	/** Thread.sleep as the job threads call it: each sleep ends when the test wakes it. */
	public static class Sleep extends Interceptor
	{
		static final Semaphore steps = new Semaphore(0);

		public Sleep()
		{
			super(new MethodRef(Thread.class, "sleep"));
		}

		public static void sleep(long millis) throws InterruptedException
		{
			steps.acquire();
		}

		@Override
		public Function<Object, Object> handle(MethodSignature signature)
		{
			return (theClass, value, params) -> {
				steps.acquireUninterruptibly();
				return null;
			};
		}

		@Override
		public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException
		{
			return MethodHandles.lookup().findStatic(Sleep.class, "sleep", type);
		}
	}
}
