// The root-package name some compiled constraint lambdas give `unnamed.ParcelableListHelper`.
typealias ParcelableListHelper = unnamed.ParcelableListHelper
