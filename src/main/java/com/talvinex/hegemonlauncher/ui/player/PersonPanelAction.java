/*
 * Supplies a model on demand from a stored PersonPanelModels: kind 0 returns createPrimaryModel
 * and any other kind returns createSecondaryModel, each called statically with that instance.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class PersonPanelAction implements B9.a_2 {
    public final int kind;
    public final PersonPanelModels arg0;

    public PersonPanelAction(PersonPanelModels models, int kind) {
        this.kind = kind;
        this.arg0 = models;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PersonPanelModels.createPrimaryModel(this.arg0);
            default:
                return PersonPanelModels.createSecondaryModel(this.arg0);
        }
    }
}
