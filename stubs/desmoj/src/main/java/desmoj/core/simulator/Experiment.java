// Stand-in for DESMO-J (no registry serves it), written from its callers.
package desmoj.core.simulator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Runs the events of its model in time order (first scheduled first among equal times) on the
 * thread that calls {@link #start()}, cancelled ones left out, until the stop time, an empty event
 * list or {@link #stop()}.
 */
public class Experiment {

	/**
	 * An event at its time; seq keeps equal times in scheduling order.
	 */
	private static class Entry {
		final double time;
		final long seq;
		final Event event;

		Entry(double time, long seq, Event event) {
			this.time = time;
			this.seq = seq;
			this.event = event;
		}
	}

	private final String name;

	private final String outputPath;

	private final SimClock clock = new SimClock();

	private final PriorityQueue<Entry> events = new PriorityQueue<Entry>(new Comparator<Entry>() {
		public int compare(Entry first, Entry second) {
			return first.time != second.time ? Double.compare(first.time, second.time)
					: Long.compare(first.seq, second.seq);
		}
	});

	private long seq = 0;

	private Model model;

	private SimTime stopTime;

	private SimTime traceFrom;

	private SimTime traceTo;

	private volatile boolean running = false;

	private volatile boolean stopped = false;

	private volatile long delay = 0;

	public Experiment(String name, String outputPath) {
		this.name = name;
		this.outputPath = outputPath;
	}

	public String getName() {
		return name;
	}

	public Model getModel() {
		return model;
	}

	void setModel(Model model) {
		this.model = model;
	}

	public SimClock getSimClock() {
		return clock;
	}

	/**
	 * @return the stop time, null when none was set
	 */
	public SimTime getStopTime() {
		return stopTime;
	}

	/**
	 * Sets the time the run ends at.
	 */
	public void stop(SimTime stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * Ends the run after the event routine in progress.
	 */
	public void stop() {
		stopped = true;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Real-time pause after each event step.
	 */
	public void setDelayInMillis(long ms) {
		delay = ms;
	}

	public long getDelayInMillis() {
		return delay;
	}

	public void traceOn(SimTime from) {
		traceFrom = from;
	}

	public void traceOff(SimTime to) {
		traceTo = to;
	}

	synchronized void schedule(Event event, double time) {
		events.add(new Entry(time, seq++, event));
	}

	private synchronized Entry next() {
		Entry e = events.peek();
		if (e == null || (stopTime != null && e.time > stopTime.getTimeValue()))
			return null;
		return events.poll();
	}

	public void start() {
		running = true;
		PrintWriter trace = null;
		try {
			if (traceFrom != null) {
				File file = new File(outputPath, name + "_trace.txt");
				file.getAbsoluteFile().getParentFile().mkdirs();
				trace = new PrintWriter(new FileWriter(file));
			}
			model.init();
			model.doInitialSchedules();
			Entry e;
			while (!stopped && (e = next()) != null) {
				if (e.event.isCancelled())
					continue;
				clock.advance(new SimTime(e.time));
				if (trace != null && e.time >= traceFrom.getTimeValue()
						&& (traceTo == null || e.time <= traceTo.getTimeValue()))
					trace.println(e.time + "\t" + e.event.getName());
				e.event.eventRoutine();
				if (delay > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException ex) {
						Thread.currentThread().interrupt();
						stopped = true;
					}
				}
			}
			if (!stopped && stopTime != null)
				clock.advance(stopTime);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		} finally {
			if (trace != null)
				trace.close();
			running = false;
		}
	}
}
