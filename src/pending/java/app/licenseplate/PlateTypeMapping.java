/*
 * Builds a table sized to the CachedProductsRepository constants, where slot 1 holds 1, slot 0
 * holds 2 and every other slot stays 0.
 */
package app.licenseplate;

// Switch table over the plate type values
public abstract class PlateTypeMapping {

    public static final int[] $SwitchMap$app$licenseplate$CachedProductsRepository;

    static {
        int[] table = new int[CachedProductsRepository.values().length];
        // Each write has its own try, so a NoSuchFieldError leaves that slot at 0 instead of
        // failing class setup.
        try {
            CachedProductsRepository plateType = CachedProductsRepository.LicensePlateClassic;
            table[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            CachedProductsRepository plateType = CachedProductsRepository.LicensePlateClassic;
            table[0] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$licenseplate$CachedProductsRepository = table;
    }

}
