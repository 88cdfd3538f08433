package app.concrete.rebound;

/**
 * Functional representation of the criteria lookup.
 */
public interface  ParamsProvider{
    /**
     * Looks up the Params matching the given conditions string.
     */
    Params findParams(String additionalConditions);
}
