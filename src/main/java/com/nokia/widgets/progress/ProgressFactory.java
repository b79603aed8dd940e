package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.views.DialogView;
import com.nokia.widgets.progress.views.FrameView;
import com.nokia.widgets.progress.views.ProgressView2;
import com.nokia.widgets.progress.views.ProgressView3;

import java.awt.Window;

/**
 * This factory class exists to provide some familiar presentation configurations and other convenience functionality.
 * 
 */
public class ProgressFactory {

    /**
     * Creates a new ProgressController instance with the given model.
     * @param model the progress model
     * @return the created progress controller
     */
    public static ProgressController createController(ProgressModel2 model) {
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        controller.setView(new ProgressView2(controller));
        return controller;
    }

    /**
     * Creates a default ProgressController instance.
     * @return the created ProgressController
     */
    public static ProgressController createDefaultController() {
        return createController(new ProgressModel2());
    }

    /**
     * Creates a preferences persistent ProgressController instance.
     * @param model the progress model
     * @return the created progress controller
     */
    public static ProgressController createPersistentController(ProgressModel2 model) {
        model.setOption(DETHIRTEEN, true);
        return createController(model);
    }

    /**
     * Creates a default persistent ProgressController instance.
     * @return the created progress controller
     */
    public static ProgressController createDefaultPersistentController() {
        return createPersistentController(new ProgressModel2());
    }

    /**
     * Creates a new ProgressController instance with the default model.
     * @return the created progress controller
     */
    public static ProgressController createIndeterminateController() {
        return createIndeterminateController(new IndeterminateProgressModel());
    }

    /**
     * Creates a new ProgressController instance with the given model.
     * @param model the progress model
     * @return the created progress controller
     */
    public static ProgressController createIndeterminateController(IndeterminateProgressModel model) {
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        controller.setView(new ProgressView3(controller));
        return controller;
    }

    /**
     * Creates a full progress dialog.
     * @param window the parent window.
     * @param dialogModel the dialog model.
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createDialog(Window window, ProgressDialogModel dialogModel) {
        return createDialogWithPreferences(window, dialogModel, new ProgressModel2());
    }

    /**
     * Creates a progress dialog with the given progress model.
     * @param window the parent window.
     * @param dialogModel the dialog model.
     * @param model the progress model
     * @return progress presenter
     */
    public static ProgressPresenter createDialogWithPreferences(Window window, ProgressDialogModel dialogModel, ProgressModel2 model) {
        ProgressController controller = createController(model);
        ProgressPresenter presenter = new ProgressPresenter(controller);
        presenter.setDialogModel(dialogModel);
        presenter.setWindow(new DialogView(window, presenter));
        return presenter;
    }

    /**
     * Creates an indeterminate dialog.
     * @param window the parent window.
     * @param dialogModel the dialog model.
     * @param pm the progress model
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createDialogWithIndeterminate(Window window, ProgressDialogModel dialogModel, IndeterminateProgressModel pm) {

        ProgressController controller = createIndeterminateController(pm);

        ProgressPresenter presenter = new ProgressPresenter(controller);
        presenter.setDialogModel(dialogModel);
        presenter.setWindow(new FrameView(window, presenter));
        return presenter;
    }

    /**
     * Creates a dialog with an indeterminate model.
     * @param window the parent window.
     * @param dialogModel the dialog model.
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createPersistentDialog(Window window, ProgressDialogModel dialogModel) {
        return createDialogWithIndeterminate(window, dialogModel, new IndeterminateProgressModel());

    }

    /**
     * Creates a default dialog with an indeterminate model.
     * @param parent the parent window.
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createDefaultDialog(Window parent) {
        return createPersistentDialog(parent, new ProgressDialogModel());
    }

    /**
     * Creates a full progress dialog with a default dialog model.
     * @param parent the parent window.
     * @return new dialog
     */
    public static ProgressPresenter createDefaultPersistentDialog(Window parent) {
        return createDialog(parent, new ProgressDialogModel());
    }

    /**
     * Creates a persistent dialog with a default progress model.
     * @param window the parent window.
     * @param dialogModel the dialog model.
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createIndeterminateDialog(Window window, ProgressDialogModel dialogModel) {
        return createPersistentDialogWithPreferences(window, dialogModel, new ProgressModel2());
    }

    /**
     * Creates a persistent dialog with preferences.
     * @param window the parent window.
     * @param dialogModel the dialog model.
     * @param pm the progress model
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createPersistentDialogWithPreferences(Window window, ProgressDialogModel dialogModel, ProgressModel2 pm) {
        ProgressController controller = createPersistentController(pm);
        ProgressPresenter presenter = new ProgressPresenter(controller);
        presenter.setDialogModel(dialogModel);
        presenter.setWindow(new DialogView(window, presenter));
        return presenter;
    }

    /**
     * Creates a persistent dialog with a default dialog model.
     * @param parent the parent window.
     * @return the created ProgressPresenter instance
     */
    public static ProgressPresenter createDefaultIndeterminateDialog(Window parent) {
        return createIndeterminateDialog(parent, new ProgressDialogModel());
    }

    private static final String DETHIRTEEN;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int end = length;
        char[] chars1 = chars;
        int flag;
        if (length == 1) {
            flag = 0;
        } else {
            flag = 1;
        }
        while (true) {
            if (flag == 0) {
                char[] chars2 = chars1;
                int k = pos;
                while (true) {
                    char c = chars2[k];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 97;
                            break;
                        case 1:
                            key = 56;
                            break;
                        case 2:
                            key = 53;
                            break;
                        case 3:
                            key = 111;
                            break;
                        default:
                            key = 75;
                            break;
                    }
                    chars2[k] = (char) (c ^ key);
                    pos++;
                    if ((end = end) != 0) {
                        break;
                    }
                    chars2 = chars1;
                    k = end;
                }
                flag = 1;
                continue;
            }
            if ((end = end) <= pos) {
                String result = new String(chars1).intern();
                int k = end;
                DETHIRTEEN = result;
                break;
            }
            flag = 0;
        }

    }
}
