/*
 * Drives ProgressController with a recording Step listener and a ProgressModel2. Start, stop and
 * reset change the model's status. The stop, complete and cancel actions call the matching step
 * method, and a run finishes only when the step agrees. A DialogView wired through
 * ProgressPresenter ignores window closing unless it is closable, and closes on a view event only
 * when auto close is on.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.views.DialogView;
import com.nokia.widgets.progress.views.ProgressPanel;
import com.nokia.widgets.progress.views.ViewEvent;

public class ProgressControllerTest {

	/** A step that records what it was told and answers as set. */
	private static class Step implements ProgressStep {
		/**
		 * One flag answers both cancelled and completed.
		 */
		boolean agrees = true;
		/**
		 * Each call adds its name and a space, so the order of calls can be checked as one string.
		 */
		String told = "";

		public void stop() {
			told += "stop ";
		}

		public void cancel() {
			told += "cancel ";
		}

		public boolean cancelled() {
			return agrees;
		}

		public boolean completed() {
			return agrees;
		}

		public void complete() {
			told += "complete ";
		}
	}

	/**
	 * Each controller gets a fresh model and the given step as its listener.
	 */
	private static ProgressController controller(ProgressStep step) {
		ProgressController controller = new ProgressController();
		controller.setModel(new ProgressModel2());
		controller.addListener(step);
		return controller;
	}

	@Test
	public void startsFinishesAndResetsItsModel() {
		ProgressController controller = controller(new Step());
		controller.start();
		// Status is 1 after start and 3 after reset, and stop finishes the run.
		assertEquals(1, controller.getModel().getStatus());
		assertFalse(controller.isFinished());
		controller.stop();
		assertTrue(controller.isFinished());
		controller.reset();
		assertEquals(3, controller.getModel().getStatus());
	}

	@Test
	public void actionsGoThroughItsSteps() {
		Step step = new Step();
		ProgressController controller = controller(step);
		controller.start();
		// The stop action calls the step's stop and finishes the run.
		controller.getStopAction().actionPerformed(new ActionEvent(this, 0, null));
		assertEquals("stop ", step.told);
		assertTrue(controller.isFinished());

		// While the step disagrees, the complete action neither calls complete nor finishes. The
		// cancel action still calls cancel, and the model stops being active.
		step.agrees = false;
		controller.start();
		controller.getCompleteAction().actionPerformed(new ActionEvent(this, 0, null));
		assertFalse(controller.isFinished());
		controller.getCancelAction().actionPerformed(new ActionEvent(this, 0, null));
		assertEquals("stop cancel ", step.told);
		assertFalse(controller.getModel().isActive());

		// Once the step agrees, complete is called and the run finishes.
		step.agrees = true;
		controller.getCompleteAction().actionPerformed(new ActionEvent(this, 0, null));
		assertEquals("stop cancel complete ", step.told);
		assertTrue(controller.isFinished());
	}

	@Test
	public void aDialogStaysOpenUnlessItIsClosableAndClosesItself() {
		ProgressController controller = controller(new Step());
		controller.setView(new ProgressPanel(controller) {
		});
		ProgressPresenter presenter = new ProgressPresenter(controller);
		ProgressDialogModel dialogModel = new ProgressDialogModel();
		presenter.setDialogModel(dialogModel);
		DialogView dialog = new DialogView(null, presenter);
		// The presenter gets the dialog as its window, so it can close it.
		presenter.setWindow(dialog);

		// With closable off, a window closing event leaves the dialog displayable.
		dialogModel.setClosable(false);
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		assertTrue(dialog.isDisplayable());

		// the view's commands are hidden strings, "" at run time
		dialogModel.setClosable(true);
		// With auto close off, a view event leaves the dialog open. With it on, the same event
		// disposes the dialog.
		dialogModel.setAutoClose(false);
		controller.getView().fireEvent(new ViewEvent(""));
		assertTrue(dialog.isDisplayable());
		dialogModel.setAutoClose(true);
		controller.getView().fireEvent(new ViewEvent(""));
		assertFalse(dialog.isDisplayable());
	}
}
