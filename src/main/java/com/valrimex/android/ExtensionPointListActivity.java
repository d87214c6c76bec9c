package com.valrimex.android;

import com.valrimex.android.app.App;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlUseCaseConnectable;

/**
 * Edits a clone of the extension points of the use case on top of the app stack, the way
 * {@link StereotypeListActivity} edits stereotypes.
 */
public class ExtensionPointListActivity extends StereotypeListActivity {

	@Override
	protected void initViews() {
		super.initViews();
		super.initTitle(R.drawable.extension_points_shadow, getString(R.string.extension_points));
	}

	@Override
	protected int getAlreadyAddedMessageId() {
		return R.string.extension_point_already_added;
	}

	@Override
	protected void initContentObject() {
		// The top of the stack must be the use case being edited (UseCaseActivity's clone).
		UmlUseCaseConnectable useCase = (UmlUseCaseConnectable) App.getInstance().getStack().peek();
		App.getInstance().getStack().push(useCase.getExtensionPointsHolder().makeClone());
	}

	@Override
	protected void saveForm() {
		StringListHolder extensionPointsHolder = (StringListHolder) App.getInstance().getStack().peek();
		// The stack is [..., use case, clone], so size - 2 is the edited use case.
		UmlUseCaseConnectable u = (UmlUseCaseConnectable) App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		StringListHolder s = u.getExtensionPointsHolder();
		s.clear();
		s.addItems(extensionPointsHolder, true);
		App.getInstance().removeActiveDiagramThumb();
	}
}
