/*
 * A no-argument callback bound to a TraktViewModel that picks one of eleven operations by mode.
 * Mode 0 calls trigger on the view model's controller. Modes 1 to 9 call the matching static
 * TraktViewModel handler. Any other mode calls the tenth handler and returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TraktAction implements Function0 {
    public final int _mode;
    public final TraktViewModel viewModel;

    public TraktAction(TraktViewModel t, int mode) {
        this._mode = mode;
        this.viewModel = t;
    }

    @Override
    public final Object invoke() {
        switch (_mode) {
            case 0: {
                viewModel.getController().trigger();
                return Unit.INSTANCE;
            }
            case 1: {
                // Branches 1 to 9 return the handler's own result rather than Unit, so what the
                // caller receives depends on those handlers.
                return TraktViewModel.onFirstAction(viewModel);
            }
            case 2: {
                return TraktViewModel.onSecondAction(viewModel);
            }
            case 3: {
                return TraktViewModel.onThirdAction(viewModel);
            }
            case 4: {
                return TraktViewModel.onFourthAction(viewModel);
            }
            case 5: {
                return TraktViewModel.onFifthAction(viewModel);
            }
            case 6: {
                return TraktViewModel.onSixthAction(viewModel);
            }
            case 7: {
                return TraktViewModel.onSeventhAction(viewModel);
            }
            case 8: {
                return TraktViewModel.onEighthAction(viewModel);
            }
            case 9: {
                return TraktViewModel.onNinthAction(viewModel);
            }
            default: {
                TraktViewModel.onTenthAction(viewModel);
                return Unit.INSTANCE;
            }
        }
    }
}
