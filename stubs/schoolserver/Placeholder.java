package schoolserver; public class Placeholder {}
